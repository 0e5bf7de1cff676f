/*
 * A plain holder for one post's text and link fields, read through getters and never changed after
 * construction.
 */
package tk.britelin.masipost;

public class Post {

    private String Id;
    private String Title;
    private String Description;
    private String Created_Time;
    private String Article_Link;
    private String Facebook_Link;
    private String Picture_Link;
    private String Publisher;
    private String Publisher_Picture;
    private String Type;




    /**
     * Only six fields are set here; Article_Link, Publisher, Publisher_Picture and Type keep their
     * default null, so their getters return null for every Post.
     */
    public Post(String id, String title, String description, String created_Time, String facebook_Link, String picture_Link ){
        Id=id;
        Title=title;
        Description=description;
        Created_Time = created_Time;
        Facebook_Link=facebook_Link;
        Picture_Link = picture_Link;
    }



    public String getId(){
        return Id;
    }

    public String getTitle(){
        return Title;
    }

    public String getDescription(){
        return Description;
    }


    /**
     * Returned as the raw string it was built with, without parsing; for PostOfTheDayActivity this
     * is the date_pod value.
     */
    public String getCreated_Time(){
        return Created_Time;
    }

    public String getArticle_Link(){
        return Article_Link;
    }

    public String getFacebook_Link(){
        return  Facebook_Link;
    }

    public String getPicture_Link(){
        return Picture_Link;
    }

    public String getPublisher(){
        return Publisher;
    }

    public String getPublisher_Picture(){
        return Publisher_Picture;
    }

    public String getType(){
        return Type;
    }

}
