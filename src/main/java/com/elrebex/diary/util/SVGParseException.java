/*
 * Unchecked exception for SVG parse failures; its constructors pass a message, a cause or both
 * straight to RuntimeException.
 */
package com.elrebex.diary.util;

/**
 * Represents a parser exception.
 */
public class SVGParseException extends RuntimeException
{
    public SVGParseException(String message)
    {
        super(message);
    }

    public SVGParseException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public SVGParseException(Throwable cause)
    {
        super(cause);
    }
}
