package ai.lorletro.dispatch

interface Uploader {
    /**
     * Either callback may be null; the Boolean is returned apart from them.
     */
    fun upload(
        onComplete: ((message: String) -> Unit)?,
        onFailure: ((error: Throwable) -> Unit)?,
    ): Boolean
}
