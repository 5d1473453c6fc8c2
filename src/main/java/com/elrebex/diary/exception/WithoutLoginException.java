/*
 * Unchecked exception type that adds no fields, constructors or messages.
 */
package com.elrebex.diary.exception;

public class WithoutLoginException extends RuntimeException {
}
