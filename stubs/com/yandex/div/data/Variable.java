// Stand-in for Yandex DivKit (com.yandex.div), which no registry serves as a jar.
// It has only the members that the program calls.
package com.yandex.div.data;

public class Variable {
}
