// The view accessors the kotlin-android-extensions plugin makes for layout ordering_landing_view.
package kotlinx.android.synthetic.main.ordering_landing_view

import android.widget.Button
import androidx.fragment.app.Fragment
import com.allevan.android.goevent.R

/** The begin button of the fragment's ordering_landing_view, null before its view exists. */
val Fragment.landing_button_begin: Button?
    get() = view?.findViewById(R.id.landing_button_begin)
