/*
 * Message-only exception that ModuleRegistry.findDefinition throws when no matching definition
 * yields a non-null instance.
 */
package app.modules

class DefinitionNotFoundException(message: String) : Exception(message)
