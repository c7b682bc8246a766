package co.ab180.core.common.parser.json

import org.json.JSONObject

/**
 * The JSONObject JsonEncoder writes into.
 */
typealias JsonObjectWriter = JSONObject
