package hr.fer.ztel.ictaac.egalerija.helper

import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import org.jetbrains.anko._LinearLayout

/**
 * Each factory builds a new view on every call, so one factory can serve many views.
 */
object `$$Anko$Factories$CustomViews` {

    /**
     * A factory for an EditText view.
     */
    val EDIT_TEXT = { ctx: Context -> EditText(ctx) }

    /**
     * A factory for a ProgressBar view with the style set to horizontal.
     */
    val HORIZONTAL_PROGRESS_BAR_FACTORY: (Context) -> ProgressBar = { ctx: Context ->
        ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal)
    }

    /**
     * A factory for a vertical _LinearLayout view.
     */
    val VERTICAL_LAYOUT_FACTORY: (Context) -> _LinearLayout = { ctx: Context ->
        _LinearLayout(ctx).apply {
            // LinearLayout defaults to horizontal, which would place children side by side.
            orientation = LinearLayout.VERTICAL
        }
    }

}
