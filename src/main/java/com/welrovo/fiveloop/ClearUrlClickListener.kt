/*
 * Clears the URL text field on click, but only while the clear icon is fully opaque (alpha exactly
 * 1).
 */
package com.welrovo.fiveloop

import android.view.View
import android.widget.EditText
import android.widget.ImageView

internal class ClearUrlClickListener(val clearUrlTextField: ImageView, val urlTextField: EditText): View.OnClickListener {
    override fun onClick(v: View?) {
        if(clearUrlTextField.alpha == 1F)
            urlTextField.setText("")
    }
}
