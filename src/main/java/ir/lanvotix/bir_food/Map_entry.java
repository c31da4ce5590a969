/*
 * Holds a process-wide list of Map_values records behind one static instance, together with the
 * Serializable data types those records are built from. Callers get the shared holder with
 * getInstance, fill it with add_Map_val, read it through getMap_val and empty it with initialize.
 * removeInstance drops the static reference, so the next getInstance builds a new, empty holder.
 * The nested CategoriesBean, ImagesBean and HoursBean mirror types in Response, but the Map_values
 * fields are typed with Response's own classes rather than these.
 */
package ir.lanvotix.bir_food;

import android.location.Location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Map_entry {
    /**
     * Created eagerly when the class loads, so getInstance returns a holder even before anything
     * is stored. Only removeInstance sets it to null.
     */
    private static Map_entry instance = new Map_entry();

    /**
     * The list shared by every caller of the current instance. It is never replaced, only cleared
     * or appended to.
     */
    private List<Map_values> map_val = new ArrayList<>();


    /**
     * Empties the list in place, so a list reference obtained earlier from getMap_val also becomes
     * empty.
     */
    public void initialize() {
        map_val.clear();
    }

    /**
     * Returns the live list, not a copy, so adding or removing through it changes the shared data
     * directly.
     */
    public List<Map_values> getMap_val() {
        return map_val;
    }


    /**
     * Nothing checks for duplicates, so adding the same record twice leaves two entries.
     */
    public void add_Map_val(Map_values m) {
        map_val.add(m);
    }

    /**
     * The null branch is taken only after removeInstance, and it replaces the holder with a new
     * one whose list is empty.
     */
    public static Map_entry getInstance() {

        if(instance == null) {
            instance = new Map_entry();
        }
        return instance;
    }
    public static void removeInstance() {

        // Holders already returned by getInstance keep their old list, while the next getInstance
        // call creates a fresh holder.
        instance = null;
    }

    /**
     * One record in the shared list. It is built through the 17-argument constructor below and can
     * then be changed through setters, and its coordinates are kept as strings, not numbers.
     */
    public static class Map_values implements Serializable {
        String Lat;
        /**
         * Inside Map_values the field name Long obscures java.lang.Long in expressions, so
         * Long.valueOf(...) written here would resolve to this String field. Write java.lang.Long
         * in full when the wrapper class is meant.
         */
        String Long;

        public String getName_rs() {
            return name_rs;
        }

        public void setName_rs(String name_rs) {
            this.name_rs = name_rs;
        }

        /**
         * Like Lat, Long, res_id, adress and isopen, this field is package-private, so other
         * classes in the package can read it without the getters.
         */
        String name_rs;
        int res_id;
        String adress;
        boolean isopen;

        public Location getLoc_us() {
            return loc_us;
        }

        public void setLoc_us(Location loc_us) {
            this.loc_us = loc_us;
        }

        /**
         * Holds the Location passed as LOC to the constructor, stored as given with no check.
         */
        private Location loc_us;

        public double getRating() {
            return rating;
        }

        public Response getT() {
            return t;
        }

        public void setT(Response t) {
            this.t = t;
        }

        /**
         * Unlike the fields above, these are private and reachable only through the accessors.
         */
        private double rating;
        private int votes;
        private int discount;
        private String description;
        private Response.HoursBean hours;
        private int delivery_cost;
        private int average;
        /**
         * The constructor and setters store the list reference itself, so later changes to the
         * caller's list show up here too.
         */
        private List<Response.ImagesBean> images;
        private List<Response.CategoriesBean> categories;
        /**
         * The Response this record was built from, passed as T to the constructor.
         */
        private Response t;

        public void setRating(double rating) {
            this.rating = rating;
        }


        public int getVotes() {
            return votes;
        }

        public void setVotes(int votes) {
            this.votes = votes;
        }


        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Response.HoursBean getHours() {
            return hours;
        }

        public void setHours(Response.HoursBean hours) {
            this.hours = hours;
        }


        public int getDelivery_cost() {
            return delivery_cost;
        }

        public void setDelivery_cost(int delivery_cost) {
            this.delivery_cost = delivery_cost;
        }

        public int getAverage() {
            return average;
        }

        public void setAverage(int average) {
            this.average = average;
        }

        /**
         * Reads isopen, which the constructor sets from its open argument.
         */
        public boolean isIsopen() {
            return isopen;
        }

        public void setIsopen(boolean isopen) {
            this.isopen = isopen;
        }


        public List<Response.ImagesBean> getImages() {
            return images;
        }

        public void setImages(List<Response.ImagesBean> images) {
            this.images = images;
        }

        public List<Response.CategoriesBean> getCategories() {
            return categories;
        }

        public void setCategories(List<Response.CategoriesBean> categories) {
            this.categories = categories;
        }

        public String getAdress() {
            return adress;
        }

        public void setAdress(String adress) {
            this.adress = adress;
        }

        public int getRes_id() {
            return res_id;
        }

        public void setRes_id(int res_id) {
            this.res_id = res_id;
        }

        public String getLat() {
            return Lat;
        }

        public void setLat(String lat) {
            // Lat and lat differ only in case, so the field can be assigned without this.
            Lat = lat;
        }

        public String getLong() {
            return Long;
        }

        /**
         * The parameter is named lng because a parameter named Long would shadow the field.
         */
        public void setLong(String lng) {
            Long = lng;
        }

        /**
         * The arguments map one-to-one onto fields in this order: open sets isopen, T sets t and
         * LOC sets loc_us. Five parameters are ints (res_id, votes, discount, delivery_cost,
         * average), so swapping two of them still compiles. Call sites must follow this exact
         * order.
         */
        public Map_values(String lat, String lng, String name_rs, int res_id, String adress, boolean open, double rating, int votes, int discount, String description, Response.HoursBean hours, int delivery_cost, int average, List<Response.ImagesBean> images, List<Response.CategoriesBean> categories, Response T, Location LOC) {
            this.Lat = lat;
            this.Long = lng;
            this.name_rs = name_rs;
            this.res_id = res_id;
            this.adress = adress;
            this.isopen = open;
            this.rating = rating;
            this.votes = votes;
            this.discount = discount;
            this.description = description;
            this.hours = hours;
            this.delivery_cost = delivery_cost;
            this.average = average;
            this.images = images;
            this.categories = categories;
            this.t = T;
            this.loc_us=LOC;
        }

        /**
         * Same members as Response.CategoriesBean, an id, a name and a food list, but a separate
         * class. Its list holds Response.CategoriesBean.FoodBean items, not the FoodBean nested
         * here, so the two types cannot be mixed without converting.
         */
        public static class CategoriesBean implements Serializable {

            private int id;
            private String name;
            private List<Response.CategoriesBean.FoodBean> food;


            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<Response.CategoriesBean.FoodBean> getFood() {
                return food;
            }

            public void setFood(List<Response.CategoriesBean.FoodBean> food) {
                this.food = food;
            }

            /**
             * A food entry with int id, discount, price and stock, plus name, description and an
             * image list.
             */
            public static class FoodBean implements Serializable {

                private int id;
                private String name;
                private String description;
                private int discount;
                /**
                 * Price and discount are stored separately, and nothing in this class applies the
                 * discount to the price.
                 */
                private int price;
                private int stock;
                /**
                 * Typed with Response's ImagesBeanX, not the ImagesBeanX declared further down.
                 */
                private List<Response.CategoriesBean.FoodBean.ImagesBeanX> images;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                /**
                 * This is the only constructor, so a name is required. Every other field starts at
                 * its Java default, 0 for the ints and null for description and images, until a
                 * setter runs.
                 */
                public FoodBean(String name) {
                    this.name = name;
                }


                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public int getDiscount() {
                    return discount;
                }

                public void setDiscount(int discount) {
                    this.discount = discount;
                }

                public int getPrice() {
                    return price;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public int getStock() {
                    return stock;
                }

                public void setStock(int stock) {
                    this.stock = stock;
                }

                public List<Response.CategoriesBean.FoodBean.ImagesBeanX> getImages() {
                    return images;
                }

                public void setImages(List<Response.CategoriesBean.FoodBean.ImagesBeanX> images) {
                    this.images = images;
                }

                /**
                 * Nine string slots: org, and the four names xs, sm, md and lg, each with an _sq
                 * twin. Every slot has a plain getter and setter with no logic or checks.
                 */
                public static class ImagesBeanX implements Serializable {

                    private String org;
                    private String xs;
                    private String xs_sq;
                    private String sm;
                    private String sm_sq;
                    private String md;
                    private String md_sq;
                    private String lg;
                    private String lg_sq;

                    public String getOrg() {
                        return org;
                    }

                    public void setOrg(String org) {
                        this.org = org;
                    }

                    public String getXs() {
                        return xs;
                    }

                    public void setXs(String xs) {
                        this.xs = xs;
                    }

                    public String getXs_sq() {
                        return xs_sq;
                    }

                    public void setXs_sq(String xs_sq) {
                        this.xs_sq = xs_sq;
                    }

                    public String getSm() {
                        return sm;
                    }

                    public void setSm(String sm) {
                        this.sm = sm;
                    }

                    public String getSm_sq() {
                        return sm_sq;
                    }

                    public void setSm_sq(String sm_sq) {
                        this.sm_sq = sm_sq;
                    }

                    public String getMd() {
                        return md;
                    }

                    public void setMd(String md) {
                        this.md = md;
                    }

                    public String getMd_sq() {
                        return md_sq;
                    }

                    public void setMd_sq(String md_sq) {
                        this.md_sq = md_sq;
                    }

                    public String getLg() {
                        return lg;
                    }

                    public void setLg(String lg) {
                        this.lg = lg;
                    }

                    public String getLg_sq() {
                        return lg_sq;
                    }

                    public void setLg_sq(String lg_sq) {
                        this.lg_sq = lg_sq;
                    }
                }
            }
        }

        /**
         * The same nine string slots as ImagesBeanX. Map_values itself stores Response.ImagesBean
         * in its images list, not this class.
         */
        public static class ImagesBean implements Serializable {

            private String org;
            private String xs;
            private String xs_sq;
            private String sm;
            private String sm_sq;
            private String md;
            private String md_sq;
            private String lg;
            private String lg_sq;

            public String getOrg() {
                return org;
            }

            public void setOrg(String org) {
                this.org = org;
            }

            public String getXs() {
                return xs;
            }

            public void setXs(String xs) {
                this.xs = xs;
            }

            public String getXs_sq() {
                return xs_sq;
            }

            public void setXs_sq(String xs_sq) {
                this.xs_sq = xs_sq;
            }

            public String getSm() {
                return sm;
            }

            public void setSm(String sm) {
                this.sm = sm;
            }

            public String getSm_sq() {
                return sm_sq;
            }

            public void setSm_sq(String sm_sq) {
                this.sm_sq = sm_sq;
            }

            public String getMd() {
                return md;
            }

            public void setMd(String md) {
                this.md = md;
            }

            public String getMd_sq() {
                return md_sq;
            }

            public void setMd_sq(String md_sq) {
                this.md_sq = md_sq;
            }

            public String getLg() {
                return lg;
            }

            public void setLg(String lg) {
                this.lg = lg;
            }

            public String getLg_sq() {
                return lg_sq;
            }

            public void setLg_sq(String lg_sq) {
                this.lg_sq = lg_sq;
            }
        }

        /**
         * One field per weekday, starting with Saturday. Each is typed with the matching day class
         * from Response.HoursBean, not the day classes nested below.
         */
        public static class HoursBean implements Serializable {

            private Response.HoursBean.SaturdayBean saturday;
            private Response.HoursBean.SundayBean sunday;
            private Response.HoursBean.MondayBean monday;
            private Response.HoursBean.TuesdayBean tuesday;
            private Response.HoursBean.WednesdayBean wednesday;
            private Response.HoursBean.ThursdayBean thursday;
            private Response.HoursBean.FridayBean friday;

            /**
             * Returns the stored reference, which stays null until setSaturday or a deserializer
             * fills it.
             */
            public Response.HoursBean.SaturdayBean getSaturday() {
                return saturday;
            }

            public void setSaturday(Response.HoursBean.SaturdayBean saturday) {
                this.saturday = saturday;
            }

            public Response.HoursBean.SundayBean getSunday() {
                return sunday;
            }

            public void setSunday(Response.HoursBean.SundayBean sunday) {
                this.sunday = sunday;
            }

            public Response.HoursBean.MondayBean getMonday() {
                return monday;
            }

            public void setMonday(Response.HoursBean.MondayBean monday) {
                this.monday = monday;
            }

            public Response.HoursBean.TuesdayBean getTuesday() {
                return tuesday;
            }

            public void setTuesday(Response.HoursBean.TuesdayBean tuesday) {
                this.tuesday = tuesday;
            }

            public Response.HoursBean.WednesdayBean getWednesday() {
                return wednesday;
            }

            public void setWednesday(Response.HoursBean.WednesdayBean wednesday) {
                this.wednesday = wednesday;
            }

            public Response.HoursBean.ThursdayBean getThursday() {
                return thursday;
            }

            public void setThursday(Response.HoursBean.ThursdayBean thursday) {
                this.thursday = thursday;
            }

            public Response.HoursBean.FridayBean getFriday() {
                return friday;
            }

            public void setFriday(Response.HoursBean.FridayBean friday) {
                this.friday = friday;
            }

            /**
             * Holds a start and an end string with no parsing or range check, so whatever text is
             * assigned is kept as is.
             */
            public static class SaturdayBean implements Serializable {

                private String start;
                private String end;

                public String getStart() {
                    return start;
                }

                public void setStart(String start) {
                    this.start = start;
                }

                public String getEnd() {
                    return end;
                }

                public void setEnd(String end) {
                    this.end = end;
                }
            }

            /**
             * Same start and end pair as SaturdayBean. The seven day classes are separate types
             * with identical members, so a change to one is not carried to the others.
             */
            public static class SundayBean implements Serializable {

                private String start;
                private String end;

                public String getStart() {
                    return start;
                }

                public void setStart(String start) {
                    this.start = start;
                }

                public String getEnd() {
                    return end;
                }

                public void setEnd(String end) {
                    this.end = end;
                }
            }

            /**
             * Same two-string layout as the other day classes, with no link between start and end.
             */
            public static class MondayBean implements Serializable {

                private String start;
                private String end;

                public String getStart() {
                    return start;
                }

                public void setStart(String start) {
                    this.start = start;
                }

                public String getEnd() {
                    return end;
                }

                public void setEnd(String end) {
                    this.end = end;
                }
            }

            /**
             * A start later than end is not rejected, because neither setter compares the two
             * values.
             */
            public static class TuesdayBean implements Serializable {

                private String start;
                private String end;

                public String getStart() {
                    return start;
                }

                public void setStart(String start) {
                    this.start = start;
                }

                public String getEnd() {
                    return end;
                }

                public void setEnd(String end) {
                    this.end = end;
                }
            }

            /**
             * Null is accepted for either field, since both setters only assign.
             */
            public static class WednesdayBean implements Serializable {

                private String start;
                private String end;

                public String getStart() {
                    return start;
                }

                public void setStart(String start) {
                    this.start = start;
                }

                public String getEnd() {
                    return end;
                }

                public void setEnd(String end) {
                    this.end = end;
                }
            }

            /**
             * Identical in shape to the other six day classes, and only the class name differs.
             */
            public static class ThursdayBean implements Serializable {

                private String start;
                private String end;

                public String getStart() {
                    return start;
                }

                public void setStart(String start) {
                    this.start = start;
                }

                public String getEnd() {
                    return end;
                }

                public void setEnd(String end) {
                    this.end = end;
                }
            }

            /**
             * The last of the seven day classes, ending the week that SaturdayBean starts in
             * HoursBean's field order.
             */
            public static class FridayBean implements Serializable {

                private String start;
                private String end;

                public String getStart() {
                    return start;
                }

                public void setStart(String start) {
                    this.start = start;
                }

                public String getEnd() {
                    return end;
                }

                public void setEnd(String end) {
                    this.end = end;
                }
            }
        }
    }

}
