package example

import android.app.Activity

/** The app's one screen; launching it is what the SDK's lifecycle tracking sees. */
class ExampleActivity : Activity()
