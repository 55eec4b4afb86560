/*
 * Static helpers, each making one platform call, cast or field access and returning its result.
 * None keeps state, so they can be called in any order.
 */
package androidx.activity

import android.app.job.JobWorkItem
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.res.Configuration
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.inspector.InspectionCompanion
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.coordinatorlayout.widget.CoordinatorLayout

object ComponentDialogApiModelOutline {
    @JvmStatic
    fun castToBackInvokedCallback(callback: Any): OnBackInvokedCallback {
        // Only a cast: throws ClassCastException if callback is not an OnBackInvokedCallback.
        return callback as OnBackInvokedCallback
    }

    @JvmStatic
    fun createJobWorkItem(intent: Intent): JobWorkItem {
        return JobWorkItem(intent)
    }

    @JvmStatic
    fun createShortcutInfoBuilder(context: Context, shortcutId: String): ShortcutInfo.Builder {
        return ShortcutInfo.Builder(context, shortcutId)
    }

    @JvmStatic
    fun createUninitializedPropertyMapException(): InspectionCompanion.UninitializedPropertyMapException {
        return InspectionCompanion.UninitializedPropertyMapException()
    }

    @JvmStatic
    fun getDialogBackInvokedDispatcher(componentDialog: ComponentDialog): OnBackInvokedDispatcher {
        // Reads the dispatcher that the given dialog exposes.
        return componentDialog.onBackInvokedDispatcher
    }

    @JvmStatic
    fun noOp() {}

    @JvmStatic
    fun setColorMode(configuration: Configuration, colorMode: Int) {
        // Mutates the passed Configuration in place rather than returning a copy.
        configuration.colorMode = colorMode
    }

    @JvmStatic
    fun saveAttributeDataForStyleable(
        coordinatorLayout: CoordinatorLayout,
        context: Context,
        styleable: IntArray,
        attrs: AttributeSet?,
        typedArray: TypedArray,
        defStyleAttr: Int,
        defStyleRes: Int
    ) {
        // Forwards every argument unchanged; attrs may be null because the parameter is nullable.
        coordinatorLayout.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, defStyleAttr, defStyleRes)
    }
}
