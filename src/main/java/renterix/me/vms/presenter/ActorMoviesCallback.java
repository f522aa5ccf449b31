/*
 * Result callback that passes the movie list loaded for an actor to its presenter's showMovies
 * when run.
 */
package renterix.me.vms.presenter;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import renterix.me.vms.lib.async.task.ResultCallback;

/**
 * Shows the loaded movies of an actor.
 */
final class ActorMoviesCallback extends ResultCallback<List<VideoModel.MovieDetail>> {
    final SelectActorMoviesPresenter owner;

    ActorMoviesCallback(SelectActorMoviesPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The inherited result is passed on unchanged, with no null check here.
        owner.showMovies(result);
    }
}
