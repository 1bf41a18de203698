/*
 * Runs fragment steps one at a time in a container above a Next button. Next shows the following
 * step only when the current step's public @OnWork(VALIDATE) method completes its Completable, and
 * every fragment view created in the manager gets its public @OnEvent(ON_INITIALIZE) methods
 * called. setSteps must precede navigation.
 */
package com.telmerio.vls.widget.stepper

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.telmerio.vls.seville.R
import io.reactivex.rxjava3.core.Completable
import steps.OnEvent
import steps.OnWork
import steps.StepLifecycle

open class StepException : Exception() {
    class Validation : StepException()
}

class StepperView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private lateinit var fragmentManager: FragmentManager
    private lateinit var steps: List<Class<out Fragment>>

    init {
        orientation = VERTICAL
        addView(FrameLayout(context).apply { id = R.id.step_container }, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(Button(context).apply { setText(R.string.stepper_next); setOnClickListener { goNext() } })
    }

    fun setSteps(fragmentManager: FragmentManager, vararg steps: Class<out Fragment>) {
        this.fragmentManager = fragmentManager
        this.steps = steps.toList()
        // Not recursive: only fragments of this manager are seen, every one of them, each time its
        // view is created.
        fragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) =
                f.javaClass.methods.filter { it.getAnnotation(OnEvent::class.java)?.event == StepLifecycle.StepEvent.ON_INITIALIZE }
                    .forEach { it.invoke(f) }
        }, false)
        show(0)
    }

    fun goNext() {
        val step = currentStep() ?: return
        // Throws when the step has no such public method; the error callback is empty, so a failed
        // validation leaves the step in place.
        val work = step.javaClass.methods.first { it.getAnnotation(OnWork::class.java)?.work == StepLifecycle.StepWork.VALIDATE }
        (work.invoke(step) as Completable).subscribe({ show(steps.indexOf(step.javaClass) + 1) }, {})
    }

    fun goBack() = currentStep()?.let { show(steps.indexOf(it.javaClass) - 1) }

    fun setSelectableViews(vararg views: View, onSelected: (View) -> Unit) = views.forEach { view ->
        view.setOnClickListener {
            views.forEach { it.isSelected = it == view }
            onSelected(view)
        }
    }

    private fun currentStep() = fragmentManager.findFragmentById(R.id.step_container)

    /**
     * Out-of-range indexes do nothing: with two steps, Next on the last asks for 2 and Back on the
     * first for -1. Each replace builds a new fragment from the class.
     */
    private fun show(index: Int) = steps.getOrNull(index)?.let {
        fragmentManager.beginTransaction().replace(R.id.step_container, it, null).commit()
    }
}
