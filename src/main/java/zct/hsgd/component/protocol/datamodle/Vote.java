package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;

/**
 * One voter of an article: id, name, head image, and whether it is the current user's own vote.
 */
public class Vote implements Serializable {
    public String id;
    public String name;
    public String header;
    public boolean isOwnVote;

    public Vote(String id, String name, String header, boolean isOwnVote) {
        this.id = id;
        this.name = name;
        this.header = header;
        this.isOwnVote = isOwnVote;
    }

    public String getHeader() {
        return header;
    }
}
