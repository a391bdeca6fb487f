package com.jh.circle.entity;

/**
 * Reply of a praise status commit, as ICommitPraiseStatus hands it on.
 */
public class CommitPraiseStatusReqDTO {
}
