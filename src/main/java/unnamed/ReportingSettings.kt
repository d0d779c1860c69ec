package unnamed

/** Crash-reporting settings, valid until [expiresAtMillis]. */
data class ReportingSettings(
    val expiresAtMillis: Long,
    val session: SessionSettings,
    val features: FeatureFlags,
    val onDemandUploadRatePerMinute: Double,
    val onDemandBackoffBase: Double,
    val onDemandBackoffStepDurationSeconds: Int
)
