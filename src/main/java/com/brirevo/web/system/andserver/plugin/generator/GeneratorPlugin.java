/*
 * Empty final class with no members, state or behavior.
 */
package com.brirevo.web.system.andserver.plugin.generator;

public final class GeneratorPlugin {
}
