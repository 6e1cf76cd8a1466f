/*
 * Reads framed messages from a NetworkClient's input in a loop until the connection reports it is
 * no longer connected. Each frame is an id byte, a length and a body. Once a message of type -40
 * has set a cipher key, every id, length and body byte is passed through
 * NetworkClient.encryptWith. All other messages go to the connection's listener as SaveBuffer
 * objects. When reading stops and the connection still counts as connected, the world is told of a
 * timeout or a lost connection, and the socket is closed.
 */
package dorrara;

import java.io.IOException;

public final class MessageReader implements Runnable {
	private NetworkClient connection;

	public MessageReader(NetworkClient networkClient) {
		this.connection = networkClient;
	}

	/**
	 * Any exception outside message handling, including end of stream from readByte, ends the loop
	 * silently and falls through to the disconnect handling below.
	 */
	public final void run() {
		try {
			while (this.connection.isConnected()) {
				NetworkClient.retryCount += 1;

				// The id byte is transformed before it is checked, so the -128 marker for the long
				// length form is compared after encryptWith.
				byte messageID = this.connection.input.readByte();
				if (this.connection.encrypted) {
					messageID = NetworkClient.encryptWith(this.connection, messageID);
				}

				int size;
				if (this.connection.encrypted) {
					// -128 is followed by the real id and a 4-byte big-endian length
					if (messageID == -128) {
						messageID = NetworkClient.encryptWith(this.connection,
								this.connection.input.readByte());
						byte[] bufferedData = new byte[4];
						bufferedData[0] = this.connection.input.readByte();
						bufferedData[1] = this.connection.input.readByte();
						bufferedData[2] = this.connection.input.readByte();
						bufferedData[3] = this.connection.input.readByte();
						size = (NetworkClient.encryptWith(this.connection, bufferedData[3]) & 255)
								| ((NetworkClient.encryptWith(this.connection, bufferedData[2]) & 255) << 8)
								| ((NetworkClient.encryptWith(this.connection, bufferedData[1]) & 255) << 16)
								| ((NetworkClient.encryptWith(this.connection, bufferedData[0]) & 255) << 24);
					} else {
						// In the short form the length is two bytes, high byte first; for example,
						// transformed bytes 0x01 and 0x2C give size 300.
						byte firstByte = this.connection.input.readByte();
						byte secondByte = this.connection.input.readByte();
						size = ((NetworkClient.encryptWith(this.connection, firstByte) & 255) << 8)
								| (NetworkClient.encryptWith(this.connection, secondByte) & 255);
					}
				} else {
					// Without the cipher the length is a plain unsigned big-endian short, from 0
					// to 65535.
					size = this.connection.input.readUnsignedShort();
				}

				// Only the four-byte form can give a negative size, when the top bit of its first
				// byte is set; the IOException then ends the loop.
				if (size < 0) {
					throw new IOException();
				}

				// the buffer grows with the bytes that actually arrive
				byte[] data = new byte[Math.min(size, 0xFFFF)];
				int total = 0;
				int bytesRead = 0;

				while (bytesRead != -1 && total < size) {
					if (total == data.length) {
						// The buffer doubles while that stays within size, and otherwise grows
						// straight to size; for example, size 200000 starts at 65535, doubles to
						// 131070, then grows to 200000.
						int grownLength = data.length > size - data.length ? size
								: data.length * 2;
						byte[] grown = new byte[grownLength];
						System.arraycopy(data, 0, grown, 0, total);
						data = grown;
					}
					// read may return fewer bytes than asked for, so the loop keeps reading until
					// total reaches size or read returns -1 at end of stream.
					if ((bytesRead = this.connection.input.read(data, total,
							data.length - total)) > 0) {
						total += bytesRead;
						this.connection.pendingCount += total + 5;
					}
				}

				if (this.connection.encrypted) {
					// The body is transformed in place before it is wrapped, so the listener only
					// sees transformed bytes.
					for (int i = 0; i < data.length; i++) {
						data[i] = NetworkClient.encryptWith(this.connection, data[i]);
					}
				}

				SaveBuffer incoming = new SaveBuffer(messageID, data);
				try {
					// message -40 carries the session cipher key
					if (incoming.type == -40) {
						// This message is handled here rather than by the listener. It replaces
						// the connection's cipherKey and switches encrypted on, so from the next
						// frame on, ids, lengths and bodies all go through encryptWith.
						SaveBuffer packetBuffer = incoming;
						Object activeConnection = this;
						// The body is a length byte followed by that many key bytes. A length
						// above 127 reads as negative, so the array allocation throws and the
						// catch below prints it.
						byte keyLength = packetBuffer.getInput().readByte();
						((MessageReader) activeConnection).connection.cipherKey = new byte[keyLength];

						int k = 0;
						while (k < keyLength) {
							((MessageReader) activeConnection).connection.cipherKey[k] = packetBuffer
									.getInput().readByte();
							k++;
						}

						// Each key byte is XORed with the already updated byte before it, so the
						// key becomes running XORs; for example, bytes 1, 2, 4 become 1, 3, 7.
						int j = 0;
						while (j < ((MessageReader) activeConnection).connection.cipherKey.length - 1) {
							((MessageReader) activeConnection).connection.cipherKey[j + 1] ^= ((MessageReader) activeConnection).connection.cipherKey[j];
							j++;
						}

						((MessageReader) activeConnection).connection.encrypted = true;
					} else {
						this.connection.listener.handlePacket(incoming);
					}
				} catch (Exception e) {
					// A failure while handling one message is printed, and the loop goes on to the
					// next frame.
					e.printStackTrace();
				}
			}
		} catch (Exception outerException) {
		}

		// More than 500 ms since lastActivity is reported as a timeout, and anything sooner as a
		// lost connection.
		if (this.connection.connected) {
			if (this.connection.listener != null) {
				if (System.currentTimeMillis() - this.connection.lastActivity > 500L) {
					Game.world.onConnectionTimeout();
				} else {
					Game.world.onConnectionLost();
				}
			}

			if (NetworkClient.getSocket(this.connection) != null) {
				NetworkClient.closeNetwork(this.connection);
			}
		}
	}

	private static int mapSlot(int value) {
		switch (value) {
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			case 5:
				return 5;
			default:
				return 0;
		}
	}
}
