// Written by hand in the form protoc-gen-javanano generates from video.proto:
//
//   message TimeRange { double start = 1; double end = 2; }
//   message ClipData { string path = 1; TimeRange range = 2; }
//   message VideoDataMessage { repeated ClipData clips = 1; int32 mode = 2; int32 scalingMode = 3; double volume = 4; }
//   message ConfigData { VideoDataMessage videoData = 1; int32 mode = 2; repeated string imagePaths = 3; }

package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The interface only groups the four message classes. Each has public fields, clear() for
 * defaults, writeTo and computeSerializedSize for encoding, and mergeFrom for decoding.
 */
@SuppressWarnings("hiding")
public interface VideoProtos {

  public static final class TimeRange extends MessageNano {

    // double start = 1;
    public double start;

    // double end = 2;
    public double end;

    public TimeRange() {
      clear();
    }

    /**
     * Resets to the protobuf defaults and sets cachedSize to -1, meaning not yet computed, so the
     * next size request measures the message again.
     */
    public TimeRange clear() {
      start = 0D;
      end = 0D;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Compares bit patterns, not values: 0.0 is skipped, but -0.0 and NaN have other bits, so
      // they are written and come back after a round trip.
      if (Double.doubleToLongBits(this.start) != Double.doubleToLongBits(0D)) {
        output.writeDouble(1, this.start);
      }
      if (Double.doubleToLongBits(this.end) != Double.doubleToLongBits(0D)) {
        output.writeDouble(2, this.end);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Must skip exactly the fields writeTo skips, because the length written before this message
      // inside a parent comes from this size.
      int size = super.computeSerializedSize();
      if (Double.doubleToLongBits(this.start) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(1, this.start);
      }
      if (Double.doubleToLongBits(this.end) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(2, this.end);
      }
      return size;
    }

    @Override
    public TimeRange mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        // readTag returns 0 at the end of the input, which ends the loop through case 0.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Unknown tags are skipped so newer data still parses; a false return, as for an
            // end-group tag, stops reading this message.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // A tag is field number times 8 plus wire type: field 1 as a 64-bit double gives 1*8+1 =
          // 9, and field 2 gives 17.
          case 9: {
            this.start = input.readDouble();
            break;
          }
          case 17: {
            this.end = input.readDouble();
            break;
          }
        }
      }
    }
  }

  public static final class ClipData extends MessageNano {

    /**
     * Volatile with double-checked locking, so the one shared zero-length array is created once
     * and seen by every thread.
     */
    private static volatile ClipData[] _emptyArray;
    public static ClipData[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ClipData[0];
          }
        }
      }
      return _emptyArray;
    }

    // string path = 1;
    public String path;

    // TimeRange range = 2;
    public TimeRange range;

    public ClipData() {
      clear();
    }

    public ClipData clear() {
      // An empty string rather than null, so the equals checks in writeTo and
      // computeSerializedSize work on a cleared message.
      path = "";
      range = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // An empty path is not written, so "" and an absent path read back the same.
      if (!this.path.equals("")) {
        output.writeString(1, this.path);
      }
      // A non-null range with both ends at 0 is still written, as an empty message of 2 bytes (1
      // tag, 1 zero length), and it reads back as non-null.
      if (this.range != null) {
        output.writeMessage(2, this.range);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.path.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.path);
      }
      if (this.range != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.range);
      }
      return size;
    }

    @Override
    public ClipData mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 10 is field 1, length-delimited: 1*8+2.
          case 10: {
            this.path = input.readString();
            break;
          }
          case 18: {
            // Merges into an existing range instead of replacing it, so a later range entry
            // overrides only the fields it carries.
            if (this.range == null) {
              this.range = new TimeRange();
            }
            input.readMessage(this.range);
            break;
          }
        }
      }
    }
  }

  public static final class VideoDataMessage extends MessageNano {

    // repeated ClipData clips = 1;
    public ClipData[] clips;

    // int32 mode = 2;
    public int mode;

    // int32 scalingMode = 3;
    public int scalingMode;

    // double volume = 4;
    public double volume;

    public VideoDataMessage() {
      clear();
    }

    public VideoDataMessage clear() {
      // Starts as the shared empty array, not null, though writeTo and mergeFrom also accept null.
      clips = ClipData.emptyArray();
      mode = 0;
      scalingMode = 0;
      volume = 0D;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.clips != null && this.clips.length > 0) {
        for (int i = 0; i < this.clips.length; i++) {
          ClipData element = this.clips[i];
          // Null elements are skipped, so they are lost on a round trip.
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      if (this.mode != 0) {
        output.writeInt32(2, this.mode);
      }
      if (this.scalingMode != 0) {
        output.writeInt32(3, this.scalingMode);
      }
      if (Double.doubleToLongBits(this.volume) != Double.doubleToLongBits(0D)) {
        output.writeDouble(4, this.volume);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.clips != null && this.clips.length > 0) {
        for (int i = 0; i < this.clips.length; i++) {
          ClipData element = this.clips[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      if (this.mode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.mode);
      }
      if (this.scalingMode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.scalingMode);
      }
      if (Double.doubleToLongBits(this.volume) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(4, this.volume);
      }
      return size;
    }

    @Override
    public VideoDataMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            // Counts how many field-1 entries follow back to back from here, without moving past
            // them.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            // Appends after clips already present: 2 existing and a run of 3 give an array of 5,
            // with 2 copied and 3 read.
            int i = this.clips == null ? 0 : this.clips.length;
            ClipData[] newArray = new ClipData[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.clips, 0, newArray, 0, i);
            }
            // Each entry but the last consumes the following tag, which the count shows is 10; the
            // last leaves the next tag for the while loop.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new ClipData();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new ClipData();
            input.readMessage(newArray[i]);
            this.clips = newArray;
            break;
          }
          // Tag 16 is field 2 as a varint (2*8+0), 24 is field 3, and 33 is field 4 as a double
          // (4*8+1).
          case 16: {
            this.mode = input.readInt32();
            break;
          }
          case 24: {
            this.scalingMode = input.readInt32();
            break;
          }
          case 33: {
            this.volume = input.readDouble();
            break;
          }
        }
      }
    }

    /**
     * Parses into a fresh message and throws InvalidProtocolBufferNanoException on malformed
     * bytes.
     */
    public static VideoDataMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new VideoDataMessage(), data);
    }
  }

  public static final class ConfigData extends MessageNano {

    // VideoDataMessage videoData = 1;
    public VideoDataMessage videoData;

    // int32 mode = 2;
    public int mode;

    // repeated string imagePaths = 3;
    public String[] imagePaths;

    public ConfigData() {
      clear();
    }

    public ConfigData clear() {
      videoData = null;
      mode = 0;
      imagePaths = WireFormatNano.EMPTY_STRING_ARRAY;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Written whenever non-null, even when all its fields are defaults, so load-side checks for
      // null see it again.
      if (this.videoData != null) {
        output.writeMessage(1, this.videoData);
      }
      if (this.mode != 0) {
        output.writeInt32(2, this.mode);
      }
      if (this.imagePaths != null && this.imagePaths.length > 0) {
        for (int i = 0; i < this.imagePaths.length; i++) {
          String element = this.imagePaths[i];
          if (element != null) {
            output.writeString(3, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.videoData != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.videoData);
      }
      if (this.mode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.mode);
      }
      // Each non-null string adds its length prefix and bytes, plus one tag byte, because tag 26
      // fits in a single varint byte. Two 5-byte ASCII paths give 2*(1+5) + 2 = 14.
      if (this.imagePaths != null && this.imagePaths.length > 0) {
        int dataCount = 0;
        int dataSize = 0;
        for (int i = 0; i < this.imagePaths.length; i++) {
          String element = this.imagePaths[i];
          if (element != null) {
            dataCount++;
            dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
          }
        }
        size += dataSize;
        size += 1 * dataCount;
      }
      return size;
    }

    @Override
    public ConfigData mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            // Merges into an existing videoData, as ClipData does with its range.
            if (this.videoData == null) {
              this.videoData = new VideoDataMessage();
            }
            input.readMessage(this.videoData);
            break;
          }
          case 16: {
            this.mode = input.readInt32();
            break;
          }
          // Tag 26 is field 3, length-delimited: 3*8+2; the run is read the same way as clips
          // above.
          case 26: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            int i = this.imagePaths == null ? 0 : this.imagePaths.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.imagePaths, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = input.readString();
            this.imagePaths = newArray;
            break;
          }
        }
      }
    }

    public static ConfigData parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ConfigData(), data);
    }

    /**
     * Serializes any message of this schema (the config or its video data) to bytes.
     */
    public static byte[] encode(MessageNano msg) {
      // Takes any MessageNano, so a VideoDataMessage encodes the same way as a whole ConfigData.
      return MessageNano.toByteArray(msg);
    }
  }
}
