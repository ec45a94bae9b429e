// Stand-in for Yandex DivKit (com.yandex.div), which no registry serves as a jar.
// It has only the members that the program calls.
package com.yandex.div.internal.parser;

public interface ValueValidator<T> {
    boolean isValid(T value);
}
