/*
 * Open subclass of b whose a(cause, exception) override does nothing.
 */
package kotlin.internal.e

import kotlin.internal.b

internal open class a : b()
{
	override fun a(cause: Throwable, exception: Throwable) = Unit
}
