package lorletro.api.model

/**
 * Credentials that sign every stored event (see SignerProvider.setCredentials).
 */
data class SignatureInfo(
    val secretId: String,
    val secretKey: String,
)
