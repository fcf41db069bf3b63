/*
 * Turns a news item's detail JSON into the HTML page shown for an article. parseNewsDetail reads
 * the JSON and copies title, author and link back onto the News. buildDetailHtml then loads the
 * detail.html asset template and fills its placeholders with locale, summary, night mode, text
 * zoom and the original-link anchor. The article body is produced by replaceImageAndVideoTags,
 * which expands the image and video markers embedded in the content into div markup. Image sources
 * are appended to the caller's list in the order they appear.
 */
package io.topstory.news.util;

import android.content.Context;
import android.text.TextUtils;

import com.lorsania.util.IOUtilities;
import com.lorsania.util.Log;
import com.news.matrix.sport.R;

import io.topstory.news.TextZoomSettings;
import io.topstory.news.data.ContentImage;
import io.topstory.news.data.ContentImage2;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsDetail;
import io.topstory.news.data.NewsType;
import io.topstory.news.nightmode.NightModeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailHtmlBuilder {
    /**
     * Returns null when news is null, has no detail JSON, or NewsDetail.fromJson throws; the
     * JSONException is logged rather than rethrown. Title and author are always overwritten from
     * the parsed detail. The link is replaced only when the parsed one is non-empty, so an
     * existing link survives a blank one.
     */
    public static NewsDetail parseNewsDetail(News news) {
        NewsDetail newsDetail = null;
        if (news != null) {
            JSONObject detailJson = news.getDetailJson();
            if (detailJson != null) {
                try {
                    newsDetail = NewsDetail.fromJson(detailJson);

                    news.setTitle(newsDetail.getTitle());
                    news.setAuthorName(newsDetail.getAuthor());

                    String newsLink = newsDetail.getLink();
                    if (!TextUtils.isEmpty(newsLink)) {
                        news.setLink(newsLink);
                    }
                } catch (JSONException e) {
                    Log.e(e);
                }
            }
        }

        return newsDetail;
    }

    /**
     * Returns null unless newsDetail, the template asset and the expanded content are all
     * non-null; imageUrls, if given, is filled as a side effect of expanding the content.
     */
    public static String buildDetailHtml(Context context, NewsDetail newsDetail, ArrayList<String> imageUrls) {
        String html = null;
        if (newsDetail != null) {
            String template = IOUtilities.loadAssetContent(context, getTemplateDir() + "detail.html");
            if (template != null) {
                String contentHtml = replaceImageAndVideoTags(newsDetail, imageUrls);
                if (contentHtml != null) {
                    html = template.replace("{{$locale}}", NewsUtil.getLocaleTag());

                    String summary = newsDetail.getSummary();
                    // The literal text "null" counts as no summary. Removal only works if the
                    // template's summary div matches this string exactly; otherwise its
                    // placeholder stays in the page.
                    if (TextUtils.isEmpty(summary) || TextUtils.equals(summary, "null")) {
                        html = html.replace("<div class=\"detail-content-summary\">{{$content.ncs}}</div>", "");
                    } else {
                        html = html.replace("{{$content.ncs}}", summary);
                    }

                    if (NightModeUtils.isNightMode()) {
                        // Only a bare "<html>" tag is matched, so a template whose html tag
                        // already has attributes gets no night-mode marker.
                        html = replaceSafe(html, "<html>", "<html mode=\"nightmode\">");
                    }

                    html = replaceSafe(html, "{{$content.htmlContent}}", contentHtml);
                    
                    // Adds a fontsize class by rewriting the exact class list from the template;
                    // for a zoom of 100 the div gains "fontsize-100".
                    html = replaceSafe(html,
                            "detail-content detail-content-font-normal contentpad",
                            "detail-content detail-content-font-normal contentpad fontsize-" + TextZoomSettings.getInstance().getTextZoom());

                    // The original-link anchor is filled only when the resource flag is on and the
                    // article is not of the FUNNY type; otherwise the anchor is cut out.
                    if (context.getResources().getBoolean(R.bool.enable_origin_link) &&
                            newsDetail.getType() != NewsType.FUNNY.getValue()) {
                        html = replaceSafe(html, "{{$orglnk}}", newsDetail.getLink());

                        html = replaceSafe(html, "{{$t.goToOrg}}", context.getString(R.string.read_original));
                    } else {
                        // Without DOTALL, ".*" stays within one line, so this removes everything
                        // on that line from the first "<a" to the last "</a>" around t.goToOrg.
                        Pattern pattern = Pattern.compile("<a.*t.goToOrg.*</a>");
                        Matcher matcher = pattern.matcher(html);
                        html = matcher.replaceAll("");
                    }
                }
            }
        }

        return html;
    }

    /**
     * Returns html unchanged if any argument is null, so a null link leaves its placeholder in
     * place instead of throwing.
     */
    private static String replaceSafe(String html, CharSequence from, CharSequence to) {
        if (html != null && from != null && to != null) {
            return html.replace(from, to);
        }

        return html;
    }

    private static String getTemplateDir() {
        return "template/";
    }

    /**
     * For content "a<dolphinimagestart--p1--dolphinimageend>b", the text between the markers
     * ("p1") is replaced by the image div, then both markers are stripped. An id with no matching
     * image becomes empty text.
     */
    private static String replaceImageAndVideoTags(NewsDetail newsDetail, ArrayList<String> imageUrls) {
        String content = newsDetail.getContent();
        //替换图片相关
        String imageStartTag = "<dolphinimagestart--", imageEndTag = "--dolphinimageend>";
        int offset = 0;
        int startIdx, endIdx = 0;
        while ((startIdx = content.indexOf(imageStartTag, offset)) != -1 && (endIdx = content.indexOf(imageEndTag, startIdx)) != -1) {
            String imageTag = content.substring(startIdx + imageStartTag.length(), endIdx);
            String image = buildImageHtml(newsDetail.getImages(), imageTag, imageUrls);
            if (TextUtils.isEmpty(image)) {
                image = "";
            }
            content = content.substring(0, startIdx + imageStartTag.length()) + image + content.substring(endIdx);

            // Moving past the inserted markup keeps the scan from searching inside the generated
            // HTML.
            offset = startIdx + imageStartTag.length() + image.length();
        }

        // Also clears a start marker that has no end marker, since the loop stops at the first
        // such one.
        content = content.replace(imageStartTag, "")
                .replace(imageEndTag, "");

        //替换视频相关
        String videoStartTag = "<dolphinvideostart--", videoEndTag = "--dolphinvideoend>";
        offset = 0;
        while ((startIdx = content.indexOf(videoStartTag, offset)) != -1 && (endIdx = content.indexOf(videoEndTag, startIdx)) != -1) {
            String videoTag = content.substring(startIdx + videoStartTag.length(), endIdx);
            String video = buildVideoHtml(newsDetail.getImages(), newsDetail.getVideos(), videoTag);
            if (TextUtils.isEmpty(video)) {
                video = "";
            }
            content = content.substring(0, startIdx + videoStartTag.length()) + video + content.substring(endIdx);

            offset = startIdx + videoStartTag.length() + video.length();
        }

        content = content.replace(videoStartTag, "")
                .replace(videoEndTag, "");

        return content;
    }

    /**
     * Uses the first image whose id equals the tag and records its src in imageUrls. A tag that
     * occurs twice adds the same src twice. Returns null when nothing matches.
     */
    private static String buildImageHtml(List<ContentImage> images, String tag, ArrayList<String> imageUrls) {
        String html = null;
        if (images != null) {
            for (ContentImage image : images) {
                if (TextUtils.equals(tag, image.getId())) {
                    if (imageUrls != null) {
                        imageUrls.add(image.getSrc());
                    }
                    html = "<div class=\"detail-pic-w\" data-imgsrc=\"" + image.getSrc() + "\"" +
                            " data-width=\"" + image.getWidth() + "\" data-height=\"" + image.getHeight() + "\">" +
                            " <div class=\"detail-pic-loading-w\">" +
                            " <img src=\"file:///android_asset/template/img/image-loading.png\">" +
                            " </div> </div>";
                    break;
                }
            }
        }
        return html;
    }

    private static String buildVideoHtml(List<ContentImage> images, List<ContentImage2> videos, String tag) {
        String html = null;
        // A video is paired with the image at the same index, which supplies its size and poster
        // source. Videos beyond the shorter list are never matched.
        int count = Math.min(videos.size(), images.size());
        for (int i = 0; i < count; i++) {
            ContentImage2 video = videos.get(i);
            String id = video.getId();
            if (TextUtils.equals(tag, id)) {
                html = "<div videoId=\"" + id + "\" class=\"video-pic detail-pic-w\"" +
                        " data-width=" + images.get(i).getWidth() +
                        " data-height=" + images.get(i).getHeight() +
                        " data-imgsrc=\"" + images.get(i).getSrc() + "\">" +
                        "<div class=\"video-pic-button\">" +
                        "<img src=\"file:///android_asset/template/img/video-pic-button.png\"></div></div>";
                break;
            }
        }
        return html;
    }
}
