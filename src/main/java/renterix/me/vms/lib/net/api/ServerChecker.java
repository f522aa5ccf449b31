/*
 * Runs server checks as background jobs through submit. getServerInfoV2 asks a media server at a
 * typed host and port about itself. checkServer picks its check by the ServerInfo protocol: FTP
 * connects and then disconnects through FtpConnectionManager, SMB lists the share's path, and
 * anything else asks for the media server info.
 */
package renterix.me.vms.lib.net.api;

import android.content.Context;

import java.util.concurrent.Callable;

import jsonrpc.api.call.VidOnMe;
import jsonrpc.api.call.model.VidOnMeMode;

import org.apache.commons.net.ftp.FTPClient;
import org.selvevel.lib.ftp.FtpConnectionManager;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.BaseService;
import renterix.me.vms.lib.service.LoadCallback;
import renterix.me.vms.lib.util.SourceFileHelper;

/**
 * Asks a server typed in by address who it is, or whether a server answers at all.
 */
public class ServerChecker extends BaseService {

	public ServerChecker(Context context, LoadCallback listener) {
		super(context, listener);
	}

	public void getServerInfoV2(ResultCallback<VidOnMeMode.ServerInfoV2> callback, final String host, final int port,
			final String user) {
		submit(callback, "getServerInfoV2", new Callable<VidOnMeMode.ServerInfoV2>() {
			@Override
			public VidOnMeMode.ServerInfoV2 call() throws Exception {
				return send(new VidOnMe.GetServerInfoV2(user), host, port).getResult();
			}
		});
	}

	/** True when the server answers at its host and port: an FTP or SMB share takes the login, a media server answers. */
	public void checkServer(ResultCallback<Boolean> callback, final ServerInfo server) {
		submit(callback, "checkServer", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				if ("ftp".equals(server.getProtocol())) {
					FTPClient client = FtpConnectionManager.getInstance().connect(server);
					FtpConnectionManager.getInstance().disconnect(client);
					// True when connect gave back a client. disconnect is handed that client even
					// when it is null.
					return client != null;
				}
				if ("smb".equals(server.getProtocol())) {
					// prepare runs before each listing. A failed listing throws out of call, so
					// TRUE only means the listing returned.
					SourceFileHelper.prepare();
					SourceFileHelper.listSmbFiles(server, server.getPath(), 0, 0);
					return Boolean.TRUE;
				}
				// A server without a port is asked on port 0.
				Integer port = server.getPort();
				return send(new VidOnMe.GetServerInfoV2(null), server.getHost(), port == null ? 0 : port.intValue())
						.getResult() != null;
			}
		});
	}
}
