package i1;

/**
 * Stand-in for the Kotlin text-functions base class (a package-private part of kotlin.text's
 * StringsKt) that StringFunctions extends. It declares nothing: StringFunctions adds its own static
 * helpers.
 */
public abstract class StringFunctionsBase {
}
