package co.ab180.core.common.parser.json

import org.json.JSONArray

/**
 * The JSONArray JsonEncoder writes into.
 */
typealias JsonArrayWriter = JSONArray
