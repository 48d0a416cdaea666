/*
 * Declares an abstract subclass of Y0.b that adds no members.
 */
package i1;

public abstract class a_2 extends Y0.b {}
