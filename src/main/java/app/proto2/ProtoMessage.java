/*
 * Marker interface that extends c2_2 and adds no members of its own.
 */
package app.proto2;

import com.google.protobuf.c2_2;

public interface ProtoMessage extends c2_2 {
}
