/*
 * Declares an empty final class with no fields or methods.
 */
package com.brirevo.relax.andserver.plugin.generator;

public final class GeneratorPlugin {
}
