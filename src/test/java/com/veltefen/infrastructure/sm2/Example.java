package com.veltefen.infrastructure.sm2;

/**
 * Example: prints a request and key for the subject given as arguments CN OU O L S.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		new P10Generator().generate(args[0], args[1], args[2], args[3], args[4]);
	}

}
