package renterix.me.core.model;

/**
 * One picture of a backup page (ItemSource); no member is read yet.
 */
public class BackupEntry {
}
