/*
 * Declares ProtoMarkerN, an empty interface whose only supertype is the imported c2_2.
 */
package app.proto;

import com.google.protobuf.c2_2;

public interface ProtoMarkerN extends c2_2 {}
