/*
 * Two static ints shared across the process, zero until some code assigns them.
 */
package com.project.housearrest.util;

public class VariableDeclaration {

	public static int width;
	public static int height;

}
