/*
 * A UriReader whose begin and finish steps do nothing and whose chunks each go, with their index,
 * to the callback given at construction.
 */
package VelnoRen;

import java.util.Vector;

class CustomUriReader extends UriReader {
	private ChunkCallback callback;

	public CustomUriReader(String nodeName, String nodeValue,
			Vector namespaces, ChunkCallback callback) {
		super(nodeName, nodeValue, namespaces);

		if (nodeValue.substring("CUSTOM://".length()).length() == 0) {
			String name = "CData";
		}

		this.callback = callback;
	}

	@Override
	protected void beginReading() throws Exception {
	}

	@Override
	protected void finishReading() throws Exception {
	}

	@Override
	protected void handleChunk(int index, String chunk, boolean hasChild)
			throws Exception {
		// With no callback, chunks are dropped silently.
		if (callback != null)
			callback.onChunk(index, chunk);
	}

}
