/*
 * Calls a static inflate(inflater, parent, attach) reflectively; the null receiver fails for
 * instance methods.
 */
package inflation

import android.view.LayoutInflater
import android.view.ViewGroup
import java.lang.reflect.Method

object ReflectionInflater {
    fun inflate(inflater: LayoutInflater, method: Method, parent: ViewGroup?, attachToParent: Boolean): Any =
        method.invoke(null, inflater, parent, attachToParent)
}
