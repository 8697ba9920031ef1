/*
 * Forwards like, vote and read-marker calls and two list reads to the LikeService API singleton.
 * No results are cached here.
 */
package com.obsatro.android.services;

import com.obsatro.android.api.LikeService;
import com.obsatro.android.model.Vote;
import com.obsatro.android.model.VoteImage;

import java.util.List;

public class VoteService extends CacheHelper {

    /**
     * Eagerly created when the class loads.
     */
    private static VoteService instance = new VoteService();

    public static VoteService getInstance() {
        if (instance == null) {
            synchronized (VoteService.class) {
                if (instance == null) {
                    instance = new VoteService();
                }
            }
        }
        return instance;
    }


    private VoteService() {
    }

    public void like(String targetUserId) {
        // No result is returned to the caller.
        LikeService.getInstance().like(targetUserId);
    }

    public void updateVote(String targetUserId, Boolean newIsVotedLike) {
        // The boxed Boolean is passed unchanged, so a null reaches the API.
        LikeService.getInstance().vote(targetUserId, newIsVotedLike);
    }

    public void markVotedRead(String partnerId) {
        LikeService.getInstance().markVotedRead(partnerId);
    }

    public List<Vote> getVotes() {
        // Returned as the API gives it.
        return LikeService.getInstance().getVotes();
    }

    public List<VoteImage> getVoteImages() {
        // Maps to the API's getVotingImages.
        return LikeService.getInstance().getVotingImages();
    }





}
