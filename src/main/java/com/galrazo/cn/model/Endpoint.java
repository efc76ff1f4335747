package com.galrazo.cn.model;

/**
 * The state of a sync, as ProgramSyncManager keeps it (it stores none yet).
 */
public class Endpoint {
}
