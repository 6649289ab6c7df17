/*
 * Pairs each resource type with the string Resources.getIdentifier expects as its type argument,
 * kept in the package-private resTypeName.
 */
package com.weltetia.lib.zxing;

/**
 * Resource types the scanner's *Res classes look their ids up under (the type name given to
 * Resources.getIdentifier).
 */
public enum ResType {
	COLOR("color"),
	ID("id"),
	LAYOUT("layout"),
	RAW("raw"),
	STRING("string"),
	XML("xml");

	final String resTypeName;

	ResType(String resTypeName) {
		this.resTypeName = resTypeName;
	}
}
