/*
 * Stateless dialog click listener; every click, whatever its index, is ignored.
 */
package com.valdevan.Acticity

import android.content.DialogInterface

internal object EditDialogSecondClickListener: DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {}
}
