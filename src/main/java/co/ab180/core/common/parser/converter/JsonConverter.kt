package co.ab180.core.common.parser.converter

import co.ab180.core.common.parser.adapter.JsonAdapter

/**
 * The older name of JsonAdapter.
 */
typealias JsonConverter<T> = JsonAdapter<T>
