// Stand-in for the network of a device: the Gdx.net that the start runner and the tests give the
// game. HTTP requests go to the servers on this machine that HostMap names; nothing else is reached.
package localserver;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.NetJavaImpl;
import com.badlogic.gdx.net.ServerSocket;
import com.badlogic.gdx.net.ServerSocketHints;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;

public final class HostMappedNet implements Net {
    public final NetJavaImpl http = new NetJavaImpl(4);

    @Override
    public void sendHttpRequest(HttpRequest request, HttpResponseListener listener) {
        String target = HostMap.route(request.getUrl());
        // A device's Gdx.net would try any host; here a host HostMap does not map fails at once
        // with an IOException.
        if (target == null) {
            if (listener != null) {
                listener.failed(new IOException("No route to " + request.getUrl()));
            }
            return;
        }
        request.setUrl(target);
        http.sendHttpRequest(request, listener);
    }

    @Override
    public void cancelHttpRequest(HttpRequest request) {
        http.cancelHttpRequest(request);
    }

    @Override
    public ServerSocket newServerSocket(Protocol protocol, String hostname, int port, ServerSocketHints hints) {
        // libGDX backends open real sockets here; these three always throw.
        throw new GdxRuntimeException("No sockets here");
    }

    @Override
    public ServerSocket newServerSocket(Protocol protocol, int port, ServerSocketHints hints) {
        throw new GdxRuntimeException("No sockets here");
    }

    @Override
    public Socket newClientSocket(Protocol protocol, String host, int port, SocketHints hints) {
        throw new GdxRuntimeException("No sockets here");
    }

    @Override
    public boolean openURI(String uri) {
        return false;
    }
}
