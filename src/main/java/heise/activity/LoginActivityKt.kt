/*
 * Helpers for the login form: setError enables and shows a string-resource error on a
 * TextInputLayout; textValue returns an EditText's text.
 */
@file:JvmName("LoginActivityKt")

package heise.activity

import android.widget.EditText
import androidx.annotation.StringRes
import com.google.android.material.textfield.TextInputLayout
import heise.heiseApp

fun TextInputLayout.setError(@StringRes errorMsg: Int) {
    isErrorEnabled = true
    error = heiseApp.getString(errorMsg)
}

fun EditText.textValue(): String = text.toString()
