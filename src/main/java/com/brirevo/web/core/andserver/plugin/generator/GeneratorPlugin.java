/*
 * Declares an empty final class with no members.
 */
package com.brirevo.web.core.andserver.plugin.generator;

public final class GeneratorPlugin {
}
