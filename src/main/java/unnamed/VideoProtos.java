// Written by hand in the form protoc-gen-javanano generates from video.proto:
//
//   message Coordinates { double latitude = 1; double longitude = 2; }
//   message LocationData { string name = 1; Coordinates coordinates = 2; }
//   message VideoDataMessage { repeated LocationData items = 1; int32 mode = 2; int32 version = 3; double scale = 4; }
//   message ConfigData { VideoDataMessage videoData = 1; int32 mode = 2; repeated string tags = 3; }

package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

@SuppressWarnings("hiding")
public interface VideoProtos {

  public static final class Coordinates extends MessageNano {

    // double latitude = 1;
    public double latitude;

    // double longitude = 2;
    public double longitude;

    public Coordinates() {
      clear();
    }

    public Coordinates clear() {
      latitude = 0D;
      longitude = 0D;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(0D)) {
        output.writeDouble(1, this.latitude);
      }
      if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(0D)) {
        output.writeDouble(2, this.longitude);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(1, this.latitude);
      }
      if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(2, this.longitude);
      }
      return size;
    }

    @Override
    public Coordinates mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          case 9: {
            this.latitude = input.readDouble();
            break;
          }
          case 17: {
            this.longitude = input.readDouble();
            break;
          }
        }
      }
    }
  }

  public static final class LocationData extends MessageNano {

    private static volatile LocationData[] _emptyArray;
    public static LocationData[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new LocationData[0];
          }
        }
      }
      return _emptyArray;
    }

    // string name = 1;
    public String name;

    // Coordinates coordinates = 2;
    public Coordinates coordinates;

    public LocationData() {
      clear();
    }

    public LocationData clear() {
      name = "";
      coordinates = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.name.equals("")) {
        output.writeString(1, this.name);
      }
      if (this.coordinates != null) {
        output.writeMessage(2, this.coordinates);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
      }
      if (this.coordinates != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.coordinates);
      }
      return size;
    }

    @Override
    public LocationData mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.name = input.readString();
            break;
          }
          case 18: {
            if (this.coordinates == null) {
              this.coordinates = new Coordinates();
            }
            input.readMessage(this.coordinates);
            break;
          }
        }
      }
    }
  }

  public static final class VideoDataMessage extends MessageNano {

    // repeated LocationData items = 1;
    public LocationData[] items;

    // int32 mode = 2;
    public int mode;

    // int32 version = 3;
    public int version;

    // double scale = 4;
    public double scale;

    public VideoDataMessage() {
      clear();
    }

    public VideoDataMessage clear() {
      items = LocationData.emptyArray();
      mode = 0;
      version = 0;
      scale = 0D;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.items != null && this.items.length > 0) {
        for (int i = 0; i < this.items.length; i++) {
          LocationData element = this.items[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      if (this.mode != 0) {
        output.writeInt32(2, this.mode);
      }
      if (this.version != 0) {
        output.writeInt32(3, this.version);
      }
      if (Double.doubleToLongBits(this.scale) != Double.doubleToLongBits(0D)) {
        output.writeDouble(4, this.scale);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.items != null && this.items.length > 0) {
        for (int i = 0; i < this.items.length; i++) {
          LocationData element = this.items[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      if (this.mode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.mode);
      }
      if (this.version != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.version);
      }
      if (Double.doubleToLongBits(this.scale) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(4, this.scale);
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
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = this.items == null ? 0 : this.items.length;
            LocationData[] newArray = new LocationData[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.items, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new LocationData();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new LocationData();
            input.readMessage(newArray[i]);
            this.items = newArray;
            break;
          }
          case 16: {
            this.mode = input.readInt32();
            break;
          }
          case 24: {
            this.version = input.readInt32();
            break;
          }
          case 33: {
            this.scale = input.readDouble();
            break;
          }
        }
      }
    }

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

    // repeated string tags = 3;
    public String[] tags;

    public ConfigData() {
      clear();
    }

    public ConfigData clear() {
      videoData = null;
      mode = 0;
      tags = WireFormatNano.EMPTY_STRING_ARRAY;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.videoData != null) {
        output.writeMessage(1, this.videoData);
      }
      if (this.mode != 0) {
        output.writeInt32(2, this.mode);
      }
      if (this.tags != null && this.tags.length > 0) {
        for (int i = 0; i < this.tags.length; i++) {
          String element = this.tags[i];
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
      if (this.tags != null && this.tags.length > 0) {
        int dataCount = 0;
        int dataSize = 0;
        for (int i = 0; i < this.tags.length; i++) {
          String element = this.tags[i];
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
          case 26: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            int i = this.tags == null ? 0 : this.tags.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.tags, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = input.readString();
            this.tags = newArray;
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
      return MessageNano.toByteArray(msg);
    }
  }
}
