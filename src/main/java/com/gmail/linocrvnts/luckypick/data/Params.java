package com.gmail.linocrvnts.luckypick.data;

import java.util.LinkedHashMap;

/**
 * Named request parameters, kept in the order they were put.
 */
public class Params extends LinkedHashMap<String, String> {

}
