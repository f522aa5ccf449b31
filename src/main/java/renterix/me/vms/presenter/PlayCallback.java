/*
 * When the play-info request returns, seven fields are copied onto the DetailView. A null result
 * leaves every earlier value in place, so the dialogs keep offering what was last known.
 */
package renterix.me.vms.presenter;

import jsonrpc.api.call.model.VidOnMeMode;

import renterix.me.vms.lib.async.task.ResultCallback;

/**
 * Keeps what the server says about playing the file of a detail screen: its audio and subtitle
 * tracks, its qualities, and where playback last stopped. The download and quality dialogs offer
 * these.
 */
final class PlayCallback extends ResultCallback<VidOnMeMode.PlayInfo> {
    final DetailView owner;

    PlayCallback(DetailView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (result == null) {
            return;
        }
        // Fields are taken as given, so a null list inside a non-null result replaces a previous
        // one.
        owner.audioTracks = result.audioTracks;
        owner.curAudio = result.curAudio;
        owner.subtitleTracks = result.subtitleTracks;
        owner.curSubtitle = result.curSubtitle;
        owner.qualityInfos = result.qualityInfos;
        owner.quality = result.quality;
        owner.playPosition = result.playPosition;
    }
}
