package app.notification

/**
 * An alarm as the Dart side sends it (JSON): time as "H:mm", day as an uppercase English name.
 */
data class AndroidIntentData(
    val id: Int,
    val time: String,
    val day: String,
    val title: String,
    val description: String
)
