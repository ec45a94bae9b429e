/*
 * Declares a memberless view type whose whole contract comes from protobuf's MessageLiteOrBuilder.
 */
package app.proto.dispatch;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ProtoMessageView extends MessageLiteOrBuilder {
}
