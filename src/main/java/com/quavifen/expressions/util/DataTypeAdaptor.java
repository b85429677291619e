/*
 * Orders two arbitrary values and returns a negative, zero or positive int, comparing numerically
 * when one side is a Number and the other is a Number or text that parses as a double, and falling
 * back to string order otherwise. compareTo picks the route; parseNumber turns text into a Double,
 * and isParseableAsNumber tests whether that works; compareNumbers widens mixed numeric types to a
 * shared type before comparing; compareObjects handles nulls and string order.
 */
package com.quavifen.expressions.util;

public class DataTypeAdaptor {

    /**
     * Example: 5 (Integer) against "5.5" parses to Double 5.5, then compareNumbers compares 5.0
     * with 5.5 and returns a negative number.
     */
    public static int compareTo(Object value, Object anotherValue) {
        int result = 0;
        if(value instanceof Number) {
            if(anotherValue instanceof Number) {
                result = compareNumbers((Number)value, (Number)anotherValue);
            } else if(isParseableAsNumber(anotherValue)) {
                anotherValue = parseNumber(anotherValue);
                result = compareNumbers((Number)value,(Number) anotherValue);
            } else {
                // A Number against text that is not numeric, such as 5 against "abc", falls back
                // to string order, so this compares "5" with "abc".
                result = compareObjects(value, anotherValue);
            }
        } else if(anotherValue instanceof Number) {
            if(isParseableAsNumber(value)) {
                value = parseNumber(value);
                result = compareNumbers((Number)value,(Number) anotherValue);
            } else {
                result = compareObjects(value, anotherValue);
            }
        } else {
            result = compareObjects(value, anotherValue);
        }
        return result;
    }

    private static int compareObjects(Object value, Object anotherValue) {
        int result = 0;
        // Null order: two nulls are equal, and a non-null value sorts after null; a null value
        // against a non-null value reaches the final branch and gives -1.
        if(anotherValue == null) {
            result = (value == null) ? 0 : 1;
        } else if(value instanceof String) {
            if(anotherValue instanceof String) {
                result = ((String)value).compareTo((String)anotherValue);
            } else {
                result = ((String)value).compareTo(anotherValue.toString());
            }
        } else if(value != null) {
            // Values that are neither Strings nor parseable numbers, such as Booleans, are ordered
            // by their toString text, so the order is lexicographic rather than by meaning.
            result = value.toString().compareTo(String.valueOf(anotherValue));
        } else {
            result = -1;
        }
        return result;
    }

    private static int compareNumbers(Number value, Number anotherValue) {
        int result = 0;
        // When the left value is a Double, the right value is converted to double whatever its
        // type.
        if(value instanceof Double) {
            result = ((Double)value).compareTo(anotherValue.doubleValue());
        } else if(value instanceof Float) {
            if(anotherValue instanceof Double) {
                result = Double.valueOf(value.doubleValue()).compareTo((Double)anotherValue);
            } else {
                // When the left value is a Float and the right value is not a Double, the right
                // value is narrowed to float, so a large Long on the right keeps only float
                // precision.
                result = ((Float)value).compareTo(anotherValue.floatValue());
            }
        } else if(value instanceof Long) {
            if(anotherValue instanceof Double) {
                result = Double.valueOf(value.doubleValue()).compareTo((Double)anotherValue);
            } else if(anotherValue instanceof Float) {
                result = Float.valueOf(value.floatValue()).compareTo((Float)anotherValue);
            } else {
                // Any right-hand Number other than Double or Float is compared through longValue,
                // which drops any fractional part.
                result = ((Long)value).compareTo(anotherValue.longValue());
            }
        } else if(value instanceof Integer) {
            if(anotherValue instanceof Double) {
                result = Double.valueOf(value.doubleValue()).compareTo((Double)anotherValue);
            } else if(anotherValue instanceof Float) {
                result = Float.valueOf(value.floatValue()).compareTo((Float)anotherValue);
            } else if(anotherValue instanceof Long) {
                result = ((Long)value.longValue()).compareTo((Long)anotherValue);
            } else {
                // The remaining right-hand types are reduced with intValue; this includes Short
                // and Byte, and any other Number subclass is truncated.
                result = ((Integer)value).compareTo(anotherValue.intValue());
            }
        } else if(value instanceof Short) {
            if(anotherValue instanceof Double) {
                result = Double.valueOf(value.doubleValue()).compareTo((Double)anotherValue);
            } else if(anotherValue instanceof Float) {
                result = Float.valueOf(value.floatValue()).compareTo((Float)anotherValue);
            } else if(anotherValue instanceof Long) {
                result = ((Long)value.longValue()).compareTo((Long)anotherValue);
            } else if(anotherValue instanceof Integer) {
                result = ((Integer)value.intValue()).compareTo((Integer)anotherValue);
            } else {
                result = ((Short)value).compareTo(anotherValue.shortValue());
            }
        } else if(value instanceof Byte) {
            if(anotherValue instanceof Double) {
                result = Double.valueOf(value.doubleValue()).compareTo((Double)anotherValue);
            } else if(anotherValue instanceof Float) {
                result = Float.valueOf(value.floatValue()).compareTo((Float)anotherValue);
            } else if(anotherValue instanceof Long) {
                result = ((Long)value.longValue()).compareTo((Long)anotherValue);
            } else if(anotherValue instanceof Integer) {
                result = ((Integer)value.intValue()).compareTo((Integer)anotherValue);
            } else if(anotherValue instanceof Short) {
                result = ((Short)value.shortValue()).compareTo((Short)anotherValue);
            } else {
                result = ((Byte)value).compareTo(anotherValue.byteValue());
            }
        } else {
            // Number types not matched above, on the left, are compared as doubles.
            result = Double.valueOf(value.doubleValue()).compareTo(anotherValue.doubleValue());
        }

        return result;
    }

    private static boolean isParseableAsNumber(Object value) {
        return parseNumber(value) != null;
    }

    /**
     * A Number is returned unchanged; anything else, including null, is turned into text with
     * String.valueOf and parsed as a double, so null becomes "null" and fails to parse.
     */
    private static Number parseNumber(Object value) {
        try {
            return (value instanceof Number) ? (Number)value :
                Double.valueOf(Double.parseDouble(String.valueOf(value)));
        } catch (NumberFormatException nfe) {
            // Returning null here is how isParseableAsNumber learns that the text is not numeric.
            return null;
        }
    }
}
