/*
 * Inflates fragment_free with the container as layout parent but attachToRoot false, since the
 * fragment manager adds the view itself.
 */
package com.valdevan.Fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valdevan.R

class FreeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_free, container, false)
}
