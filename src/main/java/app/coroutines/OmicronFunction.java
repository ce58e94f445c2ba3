/*
 * Marker interface over kotlin.Function without any methods of its own.
 */
package app.coroutines;

import kotlin.Function;

public interface OmicronFunction extends Function {
}
