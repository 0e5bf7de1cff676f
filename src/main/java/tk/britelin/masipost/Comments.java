package tk.britelin.masipost;

/**
 * Value holder for one Facebook comment: its author's name and its message.
 */
public class Comments {

    private String Author,Content;

    public Comments(String author, String content){
        Author=author;
        Content=content;
    }

    public String getAuthor() {
        return Author;
    }

    public String getContent() {
        return Content;
    }

}
