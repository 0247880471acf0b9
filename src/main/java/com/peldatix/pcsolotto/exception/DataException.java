package com.peldatix.pcsolotto.exception;

/**
 * Stored data that cannot be read.
 */
public class DataException extends Exception {
}
