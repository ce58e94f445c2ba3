/*
 * Abstract class with no members of its own, extending i0.g.
 */
package ta;

import i0.g;

public abstract class e_2 extends g {}
